package com.ixdalor.hdwallpapers.model

//идёт загрузка
const val LOADING = 0
//ошибка загрузки
const val ERROR = 1
//успешно загружено
const val LOADED = 2
