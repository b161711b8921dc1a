/*
 * Describes one media item of a timeline event (title, file, image and MD5 checksum) as an
 * ActiveAndroid row linked to its event through timeline_event_id.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "GeneralData")
public class GeneralData extends Model implements Serializable {
    /**
     * Unique with REPLACE: saving a second row with the same event id overwrites the first, so
     * each event keeps at most one row here.
     */
    @Column(name = "timeline_event_id", unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    public int timeline_event_id;

    @Column(name = "title")
    String title;

    @Column(name = "file")
    String file;

    @Column(name = "image")
    String image;

    @Column(name = "md5_sum")
    String md5_sum;

    public GeneralData() {
        super();
    }

    /**
     * timeline_event_id is left at 0 here, so rows saved without a call to setTimeline_event_id
     * all share id 0 and replace one another.
     */
    public GeneralData(String title, String file, String image, String md5_sum) {
        this.title = title;
        this.file = file;
        this.image = image;
        this.md5_sum = md5_sum;
    }

    public int getTimeline_event_id() {
        return timeline_event_id;
    }

    public void setTimeline_event_id(int timeline_event_id) {
        this.timeline_event_id = timeline_event_id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }


    public String getFile() {
        return file;
    }

    public String getMD5Sum() {
        return md5_sum;
    }
}
