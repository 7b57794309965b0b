/*
 * Callback pair through which OperatorService reports either an error message or a result.
 */
package ai.jalvonex.pose.services;

public interface IDataResponse<T> {
    void onError(String error);

    void onSuccess(T data);
}
