/*
 * Wraps a single int id that cannot change after construction.
 */
package unnamed;

/**
 * A key of the app state written with an event; its id goes out as the entry's field 1.
 */
class Attribute {
    final int id;

    Attribute(int id) {
        this.id = id;
    }
}
