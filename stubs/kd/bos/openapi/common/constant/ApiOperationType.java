/*
 * Stand-in for the platform's ApiOperationType: the operations an operation API runs, by name.
 */
package kd.bos.openapi.common.constant;

public enum ApiOperationType {
    SAVE("save"),
    QUERY("query"),
    DELETE("delete"),
    AUDIT("audit"),
    UNAUDIT("unaudit"),
    SUBMIT("submit"),
    UNSUBMIT("unsubmit"),
    APPENDENTRYROWS("appendentryrows"),
    DELETEENTRYROWS("deleteentryrows");

    private final String op;

    ApiOperationType(String op) {
        this.op = op;
    }

    public String getOp() {
        return op;
    }
}
