/*
 * Supplies one string identifier each time it is asked.
 */
package unnamed;

interface IdProvider {
    
    String getId();
}
