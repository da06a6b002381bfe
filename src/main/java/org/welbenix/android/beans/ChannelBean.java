/*
 * Serializable beans for a channel list, which lets Spark take an ArrayList of them as an Intent
 * extra. A channel has a name and sources; each source has a URL and subtitles, and each subtitle
 * has a code, type and URL. None overrides equals, so list lookups such as indexOf compare
 * identity.
 */
package org.welbenix.android.beans;

import java.io.Serializable;
import java.util.List;

public class ChannelBean implements Serializable {
  private String name;
  private List<SourcesBean> sources;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<SourcesBean> getSources() {
    return sources;
  }

  public void setSources(List<SourcesBean> sources) {
    this.sources = sources;
  }

  /**
   * Spark takes the first source for primaryUrl and subtitles, and the second, or the first again,
   * for secondaryUrl.
   */
  public static class SourcesBean implements Serializable {
    private String url;
    private List<SubtitlesBean> subtitles;

    public String getUrl() {
      return url;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public List<SubtitlesBean> getSubtitles() {
      return subtitles;
    }

    public static class SubtitlesBean implements Serializable {
      private String code;
      private String type;
      private String url;

      public String getCode() {
        return code;
      }

      public void setCode(String code) {
        this.code = code;
      }

      public String getType() {
        return type;
      }

      public void setType(String type) {
        this.type = type;
      }

      public void setUrl(String url) {
        this.url = url;
      }
    }
  }
}
