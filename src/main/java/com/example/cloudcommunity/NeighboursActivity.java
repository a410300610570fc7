package com.example.cloudcommunity;

/**
 * 左邻右舍: 与ActivityDetailsActivity的neighbor页面相同, 由调用方传入type和title
 */
public class NeighboursActivity extends ActivityDetailsActivity {
}
