package etw.gm.model;

import android.content.Context;

import etw.gm.data.RecipeDataSource;

/**
 * One recipe from the recipe feed or the local recipe table. The ingredients are one text, a line
 * each.
 */
public class Recipe {

  private long id;
  private String title = "";
  private String prepTime = "";
  private String yield = "";
  private String ingredients = "";
  private String directions = "";
  private String category = "";
  private String date = "";
  private String image = "";
  private String imageThumb = "";

  public void setId(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setPrepTime(String prepTime) {
    this.prepTime = prepTime;
  }

  public String getPrepTime() {
    return prepTime;
  }

  public void setYield(String yield) {
    this.yield = yield;
  }

  public String getYield() {
    return yield;
  }

  public void setIngredients(String ingredients) {
    this.ingredients = ingredients;
  }

  public String getIngredients() {
    return ingredients;
  }

  public void setDirections(String directions) {
    this.directions = directions;
  }

  public String getDirections() {
    return directions;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getCategory() {
    return category;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public String getDate() {
    return date;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getImage() {
    return image;
  }

  public void setImageThumb(String imageThumb) {
    this.imageThumb = imageThumb;
  }

  public String getImageThumb() {
    return imageThumb;
  }

  /**
   * Stores this recipe in the local database, inserting or updating it by id.
   */
  public void save(Context context) {
    RecipeDataSource rds = new RecipeDataSource(context);
    rds.open();
    rds.save(this);
    rds.close();
  }

  /**
   * Adds one ingredient as a new line of the ingredients text and stores the recipe again.
   */
  public void addIngredient(Context context, String ingredient) {
    ingredients = ingredients.length() > 0 ? ingredients + "\n" + ingredient : ingredient;
    save(context);
  }

  @Override
  public String toString() {
    return title;
  }
}
