/*
 * Declares an empty public test class that has no fields, methods or behavior.
 */
package ixririo.plugins.forine.friends.test;

public class DatabaseTest {

}
