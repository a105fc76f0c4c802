/*
 * Turns a method, call options and next channel into a ClientCall.
 */
package unnamed;

public interface ClientInterceptor
{
  public abstract <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall( MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, RpcChannel next);
}
