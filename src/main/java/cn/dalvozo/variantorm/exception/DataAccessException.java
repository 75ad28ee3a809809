/*
 * Unchecked exception that wraps an underlying cause, with an optional message, so callers need
 * not declare checked exceptions.
 */
package cn.dalvozo.variantorm.exception;

public class DataAccessException extends RuntimeException {

    public DataAccessException(Throwable cause) {
        super(cause);
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }

}
