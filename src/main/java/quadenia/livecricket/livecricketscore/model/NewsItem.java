/*
 * News entry with public fields plus accessors. newsId has a setter but no getter, so it is read
 * through the public field. Nothing is checked, and an unset field reads as null.
 */
package quadenia.livecricket.livecricketscore.model;

public class NewsItem {
    public String newsId;
    public String newsImage;
    public String newsTitle;
    public String newsBody;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsBody() {
        return newsBody;
    }

    public void setNewsBody(String newsBody) {
        this.newsBody = newsBody;
    }
}
