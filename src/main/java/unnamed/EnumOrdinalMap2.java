/*
 * A static lookup table maps indices 0 to 6 to the case numbers 1 to 7, after the class
 * initializer first calls pr.b_4().
 */
package unnamed;

public final class EnumOrdinalMap2
{

    public static final int[] ordinalMap;

    static
    {
        pr.b_4();
        // Seven slots cover indices 0 to 6. For example, index 3 maps to 1 and index 1 maps to 7,
        // so no slot keeps the default 0.
        ordinalMap = new int[7];

        try
        {
            ordinalMap[3] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            ordinalMap[4] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            ordinalMap[2] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
            ordinalMap[5] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try
        {
            ordinalMap[6] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        try
        {
            ordinalMap[0] = 6;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
        try
        {
            ordinalMap[1] = 7;
        }
        catch(NoSuchFieldError nosuchfielderror6) { }
    }
}
