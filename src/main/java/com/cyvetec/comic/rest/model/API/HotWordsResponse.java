/*
 * Carries hot words and a since value from a response.
 */
package com.cyvetec.comic.rest.model.API;

import com.cyvetec.comic.rest.model.BaseModel;
import com.cyvetec.comic.rest.model.HotWord;

import java.util.List;

public class HotWordsResponse extends BaseModel{

    /**
     * Filled from the JSON key hot_topic and exposed through getHotWords.
     */
    private List<HotWord> hot_topic;
    /**
     * An int here, where several other responses use long.
     */
    private int since;

    public List<HotWord> getHotWords() {
        return hot_topic;
    }

    public int getSince() {
        return since;
    }
}
