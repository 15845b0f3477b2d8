package etw.gm.model;

import android.content.Context;

import etw.gm.data.BlogDataSource;

/**
 * One garden tip from the blog feed or the local blog table.
 */
public class Blog {

  private long id;
  private String title = "";
  private String category = "";
  private String content = "";
  private String author = "";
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

  public void setCategory(String category) {
    this.category = category;
  }

  public String getCategory() {
    return category;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getContent() {
    return content;
  }

  public void setAuthor(String author) {
    this.author = author;
  }

  public String getAuthor() {
    return author;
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
   * Stores this blog in the local database, inserting or updating it by id.
   */
  public void save(Context context) {
    BlogDataSource bds = new BlogDataSource(context);
    bds.open();
    bds.save(this);
    bds.close();
  }

  @Override
  public String toString() {
    return title;
  }
}
