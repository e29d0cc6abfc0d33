package com.valvivio.video.bean;

import java.util.List;

public class PersonalListEntityArray {
    private List<PersonalListEntity> personal_info;

    public List<PersonalListEntity> getPersonal_info() {
        return personal_info;
    }
}
