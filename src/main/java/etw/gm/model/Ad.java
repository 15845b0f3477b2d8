package etw.gm.model;

/**
 * One advertisement of the ad feed: its image and the link a tap opens.
 */
public class Ad {

  private long id;
  private String image;
  private String link;

  public void setId(long id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getImage() {
    return image;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public String getLink() {
    return link;
  }
}
