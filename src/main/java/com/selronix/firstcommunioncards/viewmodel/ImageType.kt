package com.selronix.firstcommunioncards.viewmodel

/** The format a picked photo is saved in: PNG stays PNG, anything else is saved as JPEG. */
enum class ImageType { PNG, JPG }
