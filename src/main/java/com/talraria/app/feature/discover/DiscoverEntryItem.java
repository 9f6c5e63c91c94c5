/*
 * Holds one discover entry as parsed from JSON, with read accessors, chainable setters for the id,
 * like state, like count and page views, and Parcel read and write in one shared field order.
 * journalCell() copies these values into a JournalPublishDraftResult.JournalCell and rebuilds the
 * cover as a Cover, so code that works on journal cells can show the entry.
 */
package com.talraria.app.feature.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.feature.journals.JournalPublishDraftResult;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.talraria.core.bank.result.Cover;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One discover entry. It is passed between screens as a Parcelable and updated through its like setters.
 */
public class DiscoverEntryItem implements Parcelable
{
	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("title")
	public String title;

	@SerializedName("description")
	public String description;

	@SerializedName("trip_id")
	public String tripId;

	@SerializedName("username")
	public String userName;

	@SerializedName("name")
	public String name;

	@SerializedName("count")
	public int count;

	@SerializedName("url")
	public String url;

	@Expose
	@SerializedName("day_counts")
	public int dayCount;

    @Expose
    @SerializedName("read_counts")
    public int readCounts;

	@Expose
	@SerializedName("like_counts")
	public int likeCounts;

	@Expose
	@SerializedName("start_date")
	public long startDate;

	@Expose
	@SerializedName("cover")
	public DiscoverCover cover;

	@Expose
	@SerializedName("areas")
	public List<Area> areas;

	@Expose
	@SerializedName("author")
	public Author author;

	@Expose
	@SerializedName("is_like")
	public boolean isLike;

	@Expose
	@SerializedName("recent_likes")
	public List<Author> recent_likes;

	/**
	 * Publication time as a long; journalCell() passes it on as the cell's creation time.
	 */
	@Expose
	@SerializedName("published_at")
	public long published_at;

    @Expose
    @SerializedName("pageview")
    public int pageview;

	public List<Area> areas() {
		return areas;
	}

	public Author author() {
		return author;
	}

	public int count() {
		return count;
	}

	public DiscoverCover cover() {
		return cover;
	}

	public int dayCount()
	{
		return dayCount;
	}

	public String description() {
		return description;
	}

	public int id() {
		return id;
	}

	public boolean isLike() {
		return isLike;
	}

	/**
	 * Builds a new JournalCell on each call from this entry's accessors, moving the cover's three
	 * fields into a fresh Cover through its chained setters. cover() must be non-null here,
	 * because its fields are read directly.
	 */
	public JournalPublishDraftResult.JournalCell journalCell()
	{
		DiscoverCover discoverCover = cover();
		Cover cover = new Cover().setTripCover(discoverCover.tripCover).setCoverId(discoverCover.coverId).setJournal(discoverCover.journalCover);
		JournalPublishDraftResult.JournalCell journalCell = new JournalPublishDraftResult.JournalCell();

		journalCell.setNumericId(id());
		journalCell.setTitle(title());
		journalCell.setReadCounts(readCounts());
		// Clamps the like count at zero, so a stored -1 reaches the cell as 0 while positive
		// counts pass unchanged.
		journalCell.setLikeCounts(Math.max(0, likeCounts()));
		journalCell.setTripId(tripId());
		journalCell.setAuthor(author());
		journalCell.setDayCounts(dayCount());
		journalCell.setAreas(areas());
		journalCell.setRecentLikes(recentLikes());
		// The cell's creation time comes from published_at, not from startDate.
		journalCell.setCreatedAt(publishedAt());
		journalCell.setUrl(url());
		journalCell.setLike(isLike());
		journalCell.setCover(cover);
		journalCell.setPageView(pageView());

		return journalCell;
	}

	public int likeCounts() {
		return likeCounts;
	}

    public String name() {
        return name;
    }

	public int pageView() {
		return pageview;
	}

	public long publishedAt() {
		return published_at;
	}

	public int readCounts() {
		return readCounts;
	}

	public List<Author> recentLikes()
	{
		return recent_likes;
	}

	/**
	 * These setters return this so calls can be chained, for example
	 * setLike(true).setLikeCounts(n).
	 */
	public DiscoverEntryItem setId(int id) {
		this.id = id;
		return this;
	}

	public DiscoverEntryItem setLike(boolean isLike) {
		this.isLike = isLike;
		return this;
	}

	public DiscoverEntryItem setLikeCounts(int likeCounts) {
		this.likeCounts = likeCounts;
		return this;
	}

	public DiscoverEntryItem setPageView(int pageView) {
		pageview = pageView;
		return this;
	}

	public long startDate() {
		return startDate;
	}

    public String title() {
        return title;
    }

    public String tripId() {
        return tripId;
    }

    public String url() {
        return url;
    }

    public String userName() {
        return userName;
    }

    /**
     * Reads fields in the order writeToParcel writes them, so any new field must go at the same
     * position in both. isLike travels as one byte with nonzero meaning true, and the lists are
     * rebuilt through the Area and Author CREATORs.
     */
    public DiscoverEntryItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        tripId = in.readString();
        userName = in.readString();
        name = in.readString();
        count = in.readInt();
        url = in.readString();
        dayCount = in.readInt();
        readCounts = in.readInt();
        likeCounts = in.readInt();
        startDate = in.readLong();
        cover = in.readParcelable(DiscoverCover.class.getClassLoader());
        areas = in.createTypedArrayList(Area.CREATOR);
        author = in.readParcelable(Author.class.getClassLoader());
        isLike = in.readByte() != 0;
        recent_likes = in.createTypedArrayList(Author.CREATOR);
        published_at = in.readLong();
        pageview = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(tripId);
        dest.writeString(userName);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(url);
        dest.writeInt(dayCount);
        dest.writeInt(readCounts);
        dest.writeInt(likeCounts);
        dest.writeLong(startDate);
        dest.writeParcelable(cover, flags);
        dest.writeTypedList(areas);
        dest.writeParcelable(author, flags);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeTypedList(recent_likes);
        dest.writeLong(published_at);
        dest.writeInt(pageview);
    }

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<DiscoverEntryItem> CREATOR = new Creator<DiscoverEntryItem>()
	{
        @Override
        public DiscoverEntryItem createFromParcel(Parcel in) {
            return new DiscoverEntryItem(in);
        }

        @Override
        public DiscoverEntryItem[] newArray(int size) {
            return new DiscoverEntryItem[size];
        }
    };

	/**
	 * Replaces the recent likes list and returns this cast to whatever type the caller assigns it
	 * to. The cast is unchecked, so the target type is not verified here.
	 */
	public <T> T applyRecentLikes(List<Author> recentLikes) {
		recent_likes = recentLikes;
		return (T) this;
	}
}
