/*
 * Declares three shared Xx0.c keys, each named by a string, for a channel's remote address, local
 * address and SSL session.
 */
package unnamed;

import java.net.SocketAddress;

import javax.net.ssl.SSLSession;

public final class ChannelAttributes {
    public static final Xx0.c<SocketAddress> REMOTE_ADDRESS_KEY = new Xx0.c<>("remote-addr");
    public static final Xx0.c<SocketAddress> LOCAL_ADDRESS_KEY = new Xx0.c<>("local-addr");
    public static final Xx0.c<SSLSession> SSL_SESSION_KEY = new Xx0.c<>("ssl-session");
}
