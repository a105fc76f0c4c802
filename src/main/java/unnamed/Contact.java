/*
 * A plain model that Firebase can map. It has an empty constructor for reading snapshots, a full
 * constructor for building one in code, and a getter and setter for each field.
 */
package unnamed;

/**
 * A user's record in the Realtime Database (Users/<uid>) as the contact, chat and search lists read
 * it: the name, the status line and the image link. Also the model of the lists whose rows are only
 * keys (Contacts/<uid>, Chat Requests/<uid>), where the fields stay empty.
 */
public class Contact {
    /**
     * Each field name matches the child key it is filled from: name, status and image.
     */
    public String name;
    public String status;
    public String image;

    public Contact() {
    }

    public Contact(String name, String status, String image) {
        this.name = name;
        this.status = status;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
