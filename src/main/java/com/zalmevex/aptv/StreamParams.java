/*
 * Mutable holder of one stream's name, URL, image and id, with the stream type defaulting to "4"
 * and an empty entries list.
 */
package com.zalmevex.aptv;

import java.util.ArrayList;
import java.util.List;

final class StreamParams
{
    public String name = null;
    public String url = null;
    public String image = null;
    public String id = null;
    public String streamType = "4";
    List entries = new ArrayList();

    StreamParams()
    {
    }
}
