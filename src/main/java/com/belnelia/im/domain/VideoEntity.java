/*
 * Plain mutable holder for one video's id, size, duration, title and path.
 */
package com.belnelia.im.domain;

public class VideoEntity {
        public int ID;
        public int size;
        public int duration;
        public String title;
        public String filePath;
}
