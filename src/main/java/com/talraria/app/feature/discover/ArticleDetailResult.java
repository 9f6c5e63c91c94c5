/*
 * Gson model for the article-detail response, whose payload arrives nested under a "data" object
 * that has the same shape as this class. The outer instance carries the parsed fields only through
 * that nested copy, which is why article() and common() read from data rather than from their own
 * fields. ArticleCell holds one article's details. It implements Parcelable so it can be passed
 * between Android components: writeToParcel and the CREATOR read and write the same six fields in
 * the same order.
 */
package com.talraria.app.feature.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.talraria.app.core.Common;
import com.talraria.core.bank.PoiBankResult;
import com.talraria.core.bank.result.Area;
import com.talraria.core.bank.result.Author;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleDetailResult extends PoiBankResult
{
    /**
     * Holds the nested payload. On the outer object, this is the only field the accessors read;
     * article and common below are filled only on this nested instance.
     */
    @Expose
    @SerializedName("data")
    ArticleDetailResult data;

    @Expose
    @SerializedName("article")
    ArticleCell article;

    @Expose
    @SerializedName("common")
    Common common;

    /**
     * Returns null when the response had no "data" object, so callers must null-check before using
     * the cell.
     */
    public ArticleCell article()
    {
        return null == data ? null : data.article;
    }

    public Common common()
    {
        return null == data ? null : data.common;
    }

    public static class ArticleCell implements Parcelable
    {
        @Expose
        @SerializedName("subtitle")
        String subtitle;

        @Expose
        @SerializedName("areas")
        List<Area> areas;

        @Expose
        @SerializedName("published_at")
        long published_at;

        @Expose
        @SerializedName("recent_likes")
        List<Author> recentLikes;

        @Expose
        @SerializedName("article")
        DiscoverLayoutCellRequest.Article article;

        @Expose
        @SerializedName("relation")
        DiscoverLayoutCellRequest.Relation relation;

        @Override
        public final int describeContents()
        {
            return 0;
        }

        /**
         * The order here (subtitle, areas, time, likes, article, relation) is the wire format.
         * createFromParcel reads fields back by position, so reordering or adding a field on only
         * one side corrupts every later field.
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(subtitle);
            dest.writeTypedList(areas);
            dest.writeLong(published_at);
            dest.writeTypedList(recentLikes);
            dest.writeParcelable(article, flags);
            dest.writeParcelable(relation, flags);
        }

        public static final Creator<ArticleCell> CREATOR = new Creator<ArticleCell>()
        {
            @Override
            public ArticleCell createFromParcel(Parcel in)
            {
                ArticleCell result = new ArticleCell();
                result.subtitle = in.readString();
                // A null list written by writeTypedList reads back as null here, so an absent
                // areas list stays null rather than becoming empty.
                result.areas = in.createTypedArrayList(Area.CREATOR);
                result.published_at = in.readLong();
                result.recentLikes = in.createTypedArrayList(Author.CREATOR);
                // Each nested Parcelable is read with its own class's loader, so Android can find
                // its CREATOR when unparceling.
                result.article = in.readParcelable(DiscoverLayoutCellRequest.Article.class.getClassLoader());
                result.relation = in.readParcelable(DiscoverLayoutCellRequest.Relation.class.getClassLoader());
                return result;
            }

            @Override
            public ArticleCell[] newArray(int size)
            {
                return new ArticleCell[size];
            }
        };
    }

    /**
     * Unparcels only what the PoiBankResult superclass restores; the data, article and common
     * fields are not read here.
     */
    public ArticleDetailResult(Parcel parcel)
    {
        super(parcel);
    }

}
