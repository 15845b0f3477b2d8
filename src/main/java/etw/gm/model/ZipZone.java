package etw.gm.model;

/**
 * The hardiness zone of one zip code.
 */
public class ZipZone {

  private long id;
  private int zip;
  private int zone;

  public void setId(long id) {
    this.id = id;
  }

  public void setZip(int zip) {
    this.zip = zip;
  }

  public void setZone(int zone) {
    this.zone = zone;
  }

  public int getZone() {
    return zone;
  }
}
