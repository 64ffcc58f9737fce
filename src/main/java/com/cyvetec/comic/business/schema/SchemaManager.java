/*
 * Copies a topic or comic id from an incoming deep link into another intent as a long extra. Only
 * URIs with scheme cyvetec and host topic or comic are read, and ids must be all digits and
 * greater than zero.
 */
package com.cyvetec.comic.business.schema;

import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

public class SchemaManager
{
  private static SchemaManager instance = null;

  private static boolean isNumeric(String value)
  {
    // Only plain ASCII digits pass, so signs, spaces and an empty string are rejected before
    // parsing; a digit string too long for a long is rejected like them.
    try
    {
      return Pattern.compile("[0-9]+").matcher(value).matches() && Long.parseLong(value) >= 0L;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }

  /**
   * Lazily creates the single shared instance; the whole method is synchronized, so only one
   * thread runs the null check at a time.
   */
  public static synchronized SchemaManager getInstance()
  {
    if (instance == null)
      synchronized (SchemaManager.class)
      {
        if (instance == null)
          instance = new SchemaManager();
      }
    return instance;
  }

  public void applySchemaExtras(Intent targetIntent, Intent sourceIntent)
  {
    if (sourceIntent != null)
    {
      Uri uri = sourceIntent.getData();
      if ((uri != null) && ("cyvetec".equals(uri.getScheme())))
        if ("topic".equals(uri.getHost()))
        {
          String topicIdText = uri.getQueryParameter("id");
          if ((topicIdText != null) && (isNumeric(topicIdText)))
          {
            long topicId = Long.valueOf(topicIdText).longValue();
            if (topicId > 0L)
              targetIntent.putExtra("intent_scheme_key_topic_id", topicId);
          }
        }
        else if ("comic".equals(uri.getHost()))
        {
          String comicIdText = uri.getQueryParameter("id");
          if ((comicIdText != null) && (isNumeric(comicIdText)))
          {
            long comicId = Long.valueOf(comicIdText).longValue();
            if (comicId > 0L)
              targetIntent.putExtra("intent_scheme_key_comic_id", comicId);
          }
        }
    }
  }
}
