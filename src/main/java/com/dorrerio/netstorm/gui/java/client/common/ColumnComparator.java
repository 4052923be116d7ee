package com.dorrerio.netstorm.gui.java.client.common;

import java.util.Comparator;

class ColumnComparator implements Comparator
{
	int columnToSort; //column Number which has to  sort
	/**
	 * Rows are String arrays. Only column 3 is compared as a number; every other column is
	 * compared as text, ignoring case.
	 */
	boolean ascending;//true value for ascending and false value for descending

	ColumnComparator(int colIndex, boolean ascending)
	{
		this.columnToSort = colIndex;
		this.ascending = ascending;
	}

	public int compare(Object o1, Object o2)
	{
		String[] r1 = (String[]) o1;
		String[] r2 = (String[]) o2;
		int result = 0;

		if (columnToSort == 3)
		{
			double v1 = 0;
			double v2 = 0;
			
			// An empty cell counts as 0, so blank values sort with zero. Any other text that is
			// not a number throws NumberFormatException.
			if(!r1[columnToSort].equals(""))
				v1 = Double.parseDouble(r1[columnToSort]);
			if(!r2[columnToSort].equals(""))
				v2 = Double.parseDouble(r2[columnToSort]);
			
			if(v1 < v2)
				result = -1;
			else if(v1 > v2)
				result = 1;
			else
				result = 0;
			// Invert the result if we are doing a descending sort.
			return ascending ? result : -result;

		}
		else
		{
			result = r1[columnToSort].compareToIgnoreCase(r2[columnToSort]);
			return ascending ? result : -result;
		}
	}

}
