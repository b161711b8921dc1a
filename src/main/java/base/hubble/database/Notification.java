/*
 * ActiveAndroid row with a single eventMessage column; the empty constructor lets the library
 * build rows when loading them, the other makes new entries.
 */
package base.hubble.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One line of the local notification log kept by Api.saveNotification.
 */
@Table(name = "Notification")
public class Notification extends Model {

    @Column(name = "eventMessage")
    String eventMessage;

    public Notification() {
    }

    public Notification(String eventMessage) {
        this.eventMessage = eventMessage;
    }

    public String getEventMessage() {
        return eventMessage;
    }
}
