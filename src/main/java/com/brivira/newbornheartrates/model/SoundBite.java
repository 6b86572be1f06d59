package com.brivira.newbornheartrates.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a sound bite and its external / internal attributes
 */
@Table(name="sound_bites")
public class SoundBite extends Model{

    @Column(name = "title")
    public String title;
    @Column(name = "file_name")
    public String fileName;
    @Column(name = "is_favourite")
    public boolean isFavourite;
    /**
     * Has no column, so it is never stored; every object starts with show false, which isHidden
     * reports as hidden.
     */
    public boolean show;

    public SoundBite() { }

    public SoundBite(String fileName, String title, boolean isFavourite) {
        this.fileName = fileName;
        this.title = title;
        this.isFavourite = isFavourite;
    }

    //region: Getters and Setters

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isHidden() {
        return !show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
    //endregion

    /**
     * Retrieve a list of {@link SoundBite}s from the database, ordered by
     * file name, and if specified scoped to favourited sound bites only.
     *
     * @param favouritesOnly    decides whether to fetch only favourites or all
     * @return                  the list of {@link SoundBite}s obtained from the local database
     */
    public static List<SoundBite> findAll(boolean favouritesOnly) {
        // Sorted as text, which is why file names are zero-padded: "bpm050" sorts before "bpm100",
        // where "bpm50" would sort after it.
        From query = new Select()
                .from(SoundBite.class)
                .orderBy("file_name ASC");

        if (favouritesOnly) {
            // Booleans are stored as integers, so true is matched as 1.
            query.where("is_favourite = 1");
        }
        return query.execute();
    }

    /**
     * Check whether the local database is already initialised and
     * if not initialise it with the default list of {@link SoundBite}s.
     */
    public static void initialiseDB(){

        // Seeds only an empty table, so existing rows and favourites are kept, and entries added
        // to this list never reach a database that already has rows.
        if (findAll(false).size() == 0) {
            List<SoundBite> soundBiteList = new ArrayList<SoundBite>();
            // Each file name must match a raw resource, since the list fragment looks the sound up
            // by this name; the title is the number shown with " BPM".
            soundBiteList.add(new SoundBite("bpm050", "50", false));
            soundBiteList.add(new SoundBite("bpm055", "55", false));
            soundBiteList.add(new SoundBite("bpm060", "60", false));
            soundBiteList.add(new SoundBite("bpm065", "65", false));
            soundBiteList.add(new SoundBite("bpm070", "70", false));
            soundBiteList.add(new SoundBite("bpm075", "75", false));
            soundBiteList.add(new SoundBite("bpm080", "80", false));
            soundBiteList.add(new SoundBite("bpm085", "85", false));
            soundBiteList.add(new SoundBite("bpm090", "90", false));
            soundBiteList.add(new SoundBite("bpm095", "95", false));
            soundBiteList.add(new SoundBite("bpm100", "100", false));
            soundBiteList.add(new SoundBite("bpm105", "105", false));
            soundBiteList.add(new SoundBite("bpm110", "110", false));
            soundBiteList.add(new SoundBite("bpm115", "115", false));
            soundBiteList.add(new SoundBite("bpm120", "120", false));
            soundBiteList.add(new SoundBite("bpm125", "125", false));
            soundBiteList.add(new SoundBite("bpm130", "130", false));
            soundBiteList.add(new SoundBite("bpm135", "135", false));
            soundBiteList.add(new SoundBite("bpm140", "140", false));
            soundBiteList.add(new SoundBite("bpm145", "145", false));
            soundBiteList.add(new SoundBite("bpm150", "150", false));

            // One transaction saves all 21 rows or none, so a failed seed leaves the table empty
            // and the next call seeds again.
            ActiveAndroid.beginTransaction();
            try {
                for (SoundBite sb : soundBiteList) {
                    sb.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            }
            finally {
                ActiveAndroid.endTransaction();
            }
        }
    }
}
