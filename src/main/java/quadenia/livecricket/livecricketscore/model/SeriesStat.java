/*
 * Holds a stat entry's type, header and url. getTitle returns the header, and type has no getter,
 * so it is read through the public field.
 */
package quadenia.livecricket.livecricketscore.model;

public class SeriesStat {
    public String type;
    public String header;
    public String url;

    public SeriesStat(String type, String header, String url) {
        this.type = type;
        this.header = header;
        this.url = url;
    }

    public String getTitle() {
        return header;
    }

    public String getUrl() {
        return url;
    }
}
