package app.database;

/** One row of BOOKMARKS or HISTORY. */
public class SavedPage {
    public String title;
    public String url;
    /**
     * From the TIME column, by which getHistory sorts larger values first.
     */
    public long time;

    public SavedPage(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }
}
