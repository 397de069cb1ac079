package com.example.image_gallery_saver_plus;

public final class R {
}
