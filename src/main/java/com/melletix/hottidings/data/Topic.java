/*
 * Holds a topic's nine fields and gives it value equality and Parcelable support. equals and
 * hashCode both work on the same fields() array, so the two always agree. writeToParcel and
 * CREATOR must write and read the fields in the same order. Only id has a setter; every other
 * field is set through the constructor alone.
 */
package com.melletix.hottidings.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A topic or interest. Gson, Firestore and the interests navigator build it; it travels between
 * screens as a Parcelable intent extra. Two topics are equal when all their fields are.
 */
public class Topic implements Parcelable {
    private String id;
    private String description;
    private String langName;
    private String name;
    private String profilePic;
    private String coverPic;
    /**
     * An Integer, so a topic can have no icon resource; writeValue and readValue carry that null
     * through a parcel.
     */
    private Integer resourceIcon;
    private long sort;
    private long createdAt;

    public Topic(String id, String description, String langName, String name, String profilePic,
                 String coverPic, Integer resourceIcon, long sort, long createdAt) {
        this.id = id;
        this.description = description;
        this.langName = langName;
        this.name = name;
        this.profilePic = profilePic;
        this.coverPic = coverPic;
        this.resourceIcon = resourceIcon;
        this.sort = sort;
        this.createdAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLangName() {
        return langName;
    }

    public String getName() {
        return name;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public Integer getResourceIcon() {
        return resourceIcon;
    }

    /**
     * Equality covers exactly the fields listed here, so a field added to the class counts for
     * equals and hashCode only once it is also added to this array.
     */
    private Object[] fields() {
        return new Object[]{id, description, langName, name, profilePic, coverPic, resourceIcon, sort, createdAt};
    }

    @Override
    public boolean equals(Object other) {
        // Arrays.equals compares element by element with equals, so null fields match null and the
        // boxed longs compare by value.
        return other instanceof Topic && Arrays.equals(fields(), ((Topic) other).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(langName);
        dest.writeString(name);
        dest.writeString(profilePic);
        dest.writeString(coverPic);
        // writeValue tags the value with its type, so a null icon comes back as null from
        // readValue.
        dest.writeValue(resourceIcon);
        dest.writeLong(sort);
        dest.writeLong(createdAt);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order: six
            // strings, the icon, then sort and createdAt.
            return new Topic(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), (Integer) in.readValue(Integer.class.getClassLoader()),
                    in.readLong(), in.readLong());
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
