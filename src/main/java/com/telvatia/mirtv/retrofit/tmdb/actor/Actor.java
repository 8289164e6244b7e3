/*
 * Gson model of a person; each field takes the JSON key named in its SerializedName and stays
 * null, or 0 for id, when that key is absent.
 */
package com.telvatia.mirtv.retrofit.tmdb.actor;

import com.google.gson.annotations.SerializedName;

import com.telvatia.mirtv.retrofit.tmdb.Image;

import java.util.List;

/**
 * A person from /3/person/{id} with append_to_response "images,tagged_images".
 */
public class Actor {

    /**
     * The TMDb person id, the same id that Cast.getId carries.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("profile_path")
    private String profilePath;
    @SerializedName("biography")
    private String biography;
    /**
     * Both dates stay as the strings TMDb sends.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("deathday")
    private String deathday;
    @SerializedName("place_of_birth")
    private String placeOfBirth;
    @SerializedName("homepage")
    private String homepage;
    @SerializedName("also_known_as")
    private List<String> alsoKnownAs;
    /**
     * Profile pictures sit under images.profiles and one page of tagged pictures under
     * tagged_images; both are null unless appended to the request.
     */
    @SerializedName("images")
    private Profiles images;
    @SerializedName("tagged_images")
    private TaggedImages taggedImages;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getProfilePath() { return profilePath; }
    public String getBiography() { return biography; }
    public String getBirthday() { return birthday; }
    public String getDeathday() { return deathday; }
    public String getPlaceOfBirth() { return placeOfBirth; }
    public String getHomepage() { return homepage; }
    public List<String> getAlsoKnownAs() { return alsoKnownAs; }
    public Profiles getImages() { return images; }
    public TaggedImages getTaggedImages() { return taggedImages; }

    /**
     * Wraps the profiles array inside the appended images object.
     */
    public static class Profiles {
        @SerializedName("profiles")
        private List<Image> profiles;

        public List<Image> getProfiles() { return profiles; }
    }
}
