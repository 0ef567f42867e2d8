/*
 * Stand-in for the platform's request context, which its sign-in sets; the sign-in is not rebuilt,
 * so no user is signed in (user id 0).
 */
package kd.bos.context;

public class RequestContext {
    private static final RequestContext CURRENT = new RequestContext();

    private long currUserId;

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }
}
