// Stand-in for com.google.api.client.googleapis.media.MediaHttpDownloader of the Google API client
// library; the code only declares a field of this type.
package com.google.api.client.googleapis.media;

/** Downloads media in parts; the requests here download in one piece and never set one. */
public final class MediaHttpDownloader {
}
