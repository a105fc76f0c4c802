/*
 * Message holding a key format record and a byte value, with its default instance registered at
 * class load.
 */
package unnamed;

public final class KeyTemplate extends ProtoMessage<KeyTemplate, KeyTemplateBuilder> implements MessageLiteOrBuilder
{
  @Override
  public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1)
  {
    // Code 1 returns byte 1, 3 a MessageInfo, 4 a new message, 5 a new builder and 6 the default
    // instance; 2 and any other code return null.
    switch (methodToInvoke - 1)
    {
    default: 
      return null;
    case 0: 
      return Byte.valueOf((byte)1);
    case 1: 
      return null;
    case 2: 
      return new MessageInfo(DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
    case 3: 
      return new KeyTemplate();
    case 4: 
      return new KeyTemplateBuilder();
    case 5: 
      return DEFAULT_INSTANCE;
    }
  }
  
  public static final KeyTemplate DEFAULT_INSTANCE = new KeyTemplate();
  
  public int bitField;
  
  public ProtoRecord keyFormat;
  
  public ByteBlob value = ByteBlob.EMPTY;
  
  static
  {
    defaultInstanceMap.put(KeyTemplate.class, DEFAULT_INSTANCE);
  }
}
