/*
 * Describes one inbox message: a type code, a title, a description, an occurrence date and a read
 * flag. Identity and ordering both use only the occurrence date and the title. Equality, hashing
 * and sorting agree on those two fields, so the message type, description and read state play no
 * part. setRead can therefore change an item held in a set without moving it.
 */
package com.jalsafen.padvish.utilities.datastructure;

import java.util.Date;
import java.util.Objects;

public class InboxData implements Comparable<InboxData> {
    private int messageType;
    private String title = null;
    private String description = null;
    private Date occurrenceDate = null;
    private boolean isRead = false;

    // region getter
    public String getDescription() {
        return description;
    }

    public Date getOccurrenceDate() {
        return occurrenceDate;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return messageType;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The only mutator; isRead is not part of equals or hashCode, so toggling it is safe for items
     * already stored in hash sets.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public InboxData(
            int messageType,
            String title,
            String description,
            Date occurrenceDate,
            boolean isRead) {
        this.messageType = messageType;
        this.title = title;
        this.description = description;
        this.occurrenceDate = occurrenceDate;
        this.isRead = isRead;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof InboxData)) {
            return false;
        }

        InboxData inbox = (InboxData) obj;

        // Objects.equals treats two null dates as equal, so null-dated items fall through to the
        // title check.
        if (!Objects.equals(this.getOccurrenceDate(), inbox.getOccurrenceDate())) {
            return false;
        }

        // Titles decide once dates match; this item's title must be non-null here.
        return (this.getTitle().equals(inbox.getTitle()));
    }

    // endregion

    // Orders by occurrence date, then by title
    @Override
    public int compareTo(InboxData o) {
        int result = 0;
        // Dates are compared only when they differ; two null dates count as the same and skip to
        // the title branch.
        if (!Objects.equals(this.getOccurrenceDate(), o.getOccurrenceDate())) {
            result = this.getOccurrenceDate().compareTo(o.getOccurrenceDate());
        } else {
            // For example, two messages on the same date titled "A" and "B" give a negative
            // result, so "A" sorts first.
            result = this.getTitle().compareTo(o.getTitle());
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping hashing consistent with it.
        return Objects.hash(this.getTitle(), this.getOccurrenceDate());
    }
}
