/*
 * Parallel arrays describing the radio stations: index i in every array refers to the same
 * station, and radiosSize gives the count, 4, matching each array's length. The arrays hold raw
 * int constants, so all of them must be kept in step when a station is added, removed or
 * reordered.
 */
package com.torlatia.multimedia;

public class RadiosData {

	public static int radiosSize = 4;
	
	public static int[] views = 
		{
			2131493050,
			2131493054,
			2131493058,
			2131493056
		};
							
	public static int[] radios_icons = 	
		{
			2130837662,
			2130837666,
			2130837663,
			2130837664
		};
		
	public static int[] radios_titles = 
		{
			2131099785,
			2131099788,
			2131099786,
			2131099787
		};
		
	public static int[] radios_messages = 
		{
			2131099774,
			2131099777,
			2131099775,
			2131099776
		};
		
	public static int[] urls_pls = 	
		{
			2131099741,
			2131099744,
			2131099742,
			2131099743
		};


	public static int[] motto =
			{
					2131099768,
					2131099771,
					2131099769,
					2131099770
			};

	public static int[] title =
			{
					2131099790,
					2131099793,
					2131099791,
					2131099792
			};
}
