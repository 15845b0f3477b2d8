package etw.gm.model;

/**
 * One row of myplants or recentlyscanned: a row id and the plant it names.
 */
public class MyPlant {

  private long id;
  private long plantId;

  public void setId(long id) {
    this.id = id;
  }

  public void setPlantId(long plantId) {
    this.plantId = plantId;
  }

  public long getPlantId() {
    return plantId;
  }
}
