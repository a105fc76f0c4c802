/*
 * Holds a fixed seven-entry int table that is filled once when the class loads, after the call to
 * pr.b_4(): indexes 3, 4, 2, 5, 6, 0 and 1 receive 1 through 7 in that order, so each index 0–6
 * maps to a distinct value.
 */
package unnamed;

public final class OrdinalMap 
{
	public static final int[] switchMap;
	
	static
	{
		pr.b_4();
		switchMap = new int[7];
		try
		{
			switchMap[3] = 1;
		}
		catch(NoSuchFieldError ex)
		{
		
		}
		try
		{
			switchMap[4] = 2;
		}
		catch(NoSuchFieldError ex)
		{
		
		}
		try
		{
			switchMap[2] = 3;
		}
		catch(NoSuchFieldError ex)
		{
		
		}
		try 
		{ 
			switchMap[5] = 4; 
		} 
		catch (NoSuchFieldError ex) 
		{
			
		}
		try 
		{ 
			switchMap[6] = 5; 
		} 
		catch (NoSuchFieldError ex) 
		{ 
			
		}
		try 
		{ 
			switchMap[0] = 6; 
		} 
		catch (NoSuchFieldError ex) 
		{ 
			
		}
		try 
		{ 
			switchMap[1] = 7; 
		} 
		catch (NoSuchFieldError ex) 
		{ 
			
		}
	}
}
