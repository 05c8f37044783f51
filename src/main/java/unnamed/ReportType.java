/*
 * Kinds of report; JAVA is the only constant defined.
 */
package unnamed;

enum ReportType {
    JAVA
}
