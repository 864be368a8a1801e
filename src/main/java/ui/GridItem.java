/*
 * Plain holder for one grid entry; all three fields start as null.
 */
package ui;

public class GridItem {
	public String title = null;
	public String url = null;
	public String coverPath = null;
}
