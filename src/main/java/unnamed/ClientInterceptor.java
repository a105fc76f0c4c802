package unnamed;

public interface ClientInterceptor
{
  public abstract <ReqT, RespT> RpcCall<ReqT, RespT> interceptCall( RpcMethod<ReqT, RespT> method, RpcCallOptions callOptions, RpcChannel next);
}
