package com.zalterio.vbook.bean;

/**
 * One row of the home video feed (HomeMovieAdapter): a work with its goods, plus two flags the row
 * keeps for itself. The favourite flag is read and set through is_collection()/set_collection().
 */
public class ZalteRioListItem {
    public String name;
    public String nickname;
    public String cover_url;
    public String video_url;
    public String instruction_time;
    public String instruction_type;
    public int quality_grade;
    public int share_count_int;
    public int collection_count_int;
    private int is_collection;
    public Goods goods;
    /** video_url already points at the cache proxy. */
    public boolean catchVideo;
    /** The goods card's fade has run for this row. */
    public boolean showAnimatFinsh;

    public int is_collection() {
        return is_collection;
    }

    public void set_collection(int is_collection) {
        this.is_collection = is_collection;
    }
}
