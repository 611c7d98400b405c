/* Stand-in for DSBridge's CompletionHandler (the library is not served here): the answer of an asynchronous JS call. */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T value);
}
