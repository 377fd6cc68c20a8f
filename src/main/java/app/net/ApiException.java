package app.net;

/**
 * A reply with statusCode 200 but no body or no data; RetrofitManager reports it as code -3.
 */
public class ApiException extends Exception {
    public ApiException() {
        super("没有消息体");
    }
}
