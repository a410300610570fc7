package com.meldarel.model;

/**
 * 可能疾病列表项，字段与自测结果详情相同（disease、diseasename ...）
 */
public class Disease extends DiseaseDetail {
}
