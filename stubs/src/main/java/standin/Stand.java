package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Part of the network stand-in: turns a plain object into an implementation of a host interface.
 * Each call goes to the object's public method of the same name and parameters; a method the
 * object lacks throws UnsupportedOperationException.
 */
public final class Stand {

    private Stand() {}

    public static <T> T in(Class<T> type, Object impl) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            try {
                return impl.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(impl, args);
            } catch (NoSuchMethodException e) {
                throw new UnsupportedOperationException(method.toString());
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

}
