/*
 * Runnable that reads the bundled hosts.txt asset line by line into the shared blocked-host set,
 * lower-casing each line without trimming it.
 */
package app.browser2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class HostsLoader implements Runnable
{

	public final Context context;

	public HostsLoader(Context context)
	{
		this.context = context;
	}

	@Override 
	public void run()
	{
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("hosts.txt"))))
		{ 

			String line;
			while ((line = reader.readLine()) != null)
			{
				// An IOException stops the reading, and names added before it stay in the set.
				AdBlocker.blockedHosts.add(line.toLowerCase(AdBlocker.locale));

			}
		}
		catch (IOException e)
		{} 
	} 
}
