package etw.gm.model;

/**
 * One plant of the garden database, as PlantDataSource reads it. Text fields start empty, since
 * the views call length() on them.
 */
public class Plant {

  private long id;
  private String genus = "";
  private String species = "";
  private String commonName = "";
  private String features = "";
  private String uses = "";
  private String photo = "";
  private String category = "";
  private String season = "";
  private String variety = "";
  private String availableColors = "";
  private String bloom_time = "";
  private String height = "";
  private String space_range = "";
  private String temp_range = "";
  private String plant_light = "";
  private String companion_plants = "";
  private String hardiness_zone = "";
  private String feed = "";
  private String water = "";
  private String soil = "";
  private String plantingInstructions = "";
  private String wateringInstructions = "";
  private String fertilizingInstructions = "";
  private String pruningInstructions = "";

  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setGenus(String genus) {
    this.genus = genus;
  }

  public String getGenus() {
    return genus;
  }

  public void setSpecies(String species) {
    this.species = species;
  }

  public String getSpecies() {
    return species;
  }

  public void setCommonName(String commonName) {
    this.commonName = commonName;
  }

  public void setFeatures(String features) {
    this.features = features;
  }

  public String getFeatures() {
    return features;
  }

  public void setUses(String uses) {
    this.uses = uses;
  }

  public String getUses() {
    return uses;
  }

  public void setPhoto(String photo) {
    this.photo = photo;
  }

  public String getPhoto() {
    return photo;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setSeason(String season) {
    this.season = season;
  }

  public void setVariety(String variety) {
    this.variety = variety;
  }

  public void setAvailableColors(String availableColors) {
    this.availableColors = availableColors;
  }

  public String getAvailableColors() {
    return availableColors;
  }

  public void setBloom_time(String bloom_time) {
    this.bloom_time = bloom_time;
  }

  public String getBloom_time() {
    return bloom_time;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public String getHeight() {
    return height;
  }

  public void setSpace_range(String space_range) {
    this.space_range = space_range;
  }

  public String getSpace_range() {
    return space_range;
  }

  public void setTemp_range(String temp_range) {
    this.temp_range = temp_range;
  }

  public String getTemp_range() {
    return temp_range;
  }

  public void setPlant_light(String plant_light) {
    this.plant_light = plant_light;
  }

  public String getPlant_light() {
    return plant_light;
  }

  public void setCompanion_plants(String companion_plants) {
    this.companion_plants = companion_plants;
  }

  public String getCompanion_plants() {
    return companion_plants;
  }

  public void setHardiness_zone(String hardiness_zone) {
    this.hardiness_zone = hardiness_zone;
  }

  public String getHardiness_zone() {
    return hardiness_zone;
  }

  public void setFeed(String feed) {
    this.feed = feed;
  }

  public String getFeed() {
    return feed;
  }

  public void setWater(String water) {
    this.water = water;
  }

  public String getWater() {
    return water;
  }

  public void setSoil(String soil) {
    this.soil = soil;
  }

  public String getSoil() {
    return soil;
  }

  public void setPlantingInstructions(String plantingInstructions) {
    this.plantingInstructions = plantingInstructions;
  }

  public String getPlantingInstructions() {
    return plantingInstructions;
  }

  public void setWateringInstructions(String wateringInstructions) {
    this.wateringInstructions = wateringInstructions;
  }

  public String getWateringInstructions() {
    return wateringInstructions;
  }

  public void setFertilizingInstructions(String fertilizingInstructions) {
    this.fertilizingInstructions = fertilizingInstructions;
  }

  public String getFertilizingInstructions() {
    return fertilizingInstructions;
  }

  public void setPruningInstructions(String pruningInstructions) {
    this.pruningInstructions = pruningInstructions;
  }

  public String getPruningInstructions() {
    return pruningInstructions;
  }

  /**
   * The common name, which the plant lists and the photo dialog show.
   */
  @Override
  public String toString() {
    return commonName;
  }
}
