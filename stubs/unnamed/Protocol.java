// Stand-in: OkHttp's Protocol as gRPC's OkHttp StatusLine reads it (the two HTTP/1 versions).
package unnamed;

/**
 * OkHttp's Protocol also has HTTP/2 and other values; this stub has only these two.
 */
public enum Protocol {
    HTTP_1_0,
    HTTP_1_1
}
