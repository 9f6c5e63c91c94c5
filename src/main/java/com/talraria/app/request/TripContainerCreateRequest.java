/*
 * Sends a ContainerRequest nested under data to create a trip container and parses the created
 * container. Each ContainerRequest constructor fills only a subset of the fields, and anything a
 * constructor does not set stays null.
 */
package com.talraria.app.request;

import com.talraria.app.core.RequestApi;
import com.talraria.core.bank.PoiBankResult;

import java.util.List;

public class TripContainerCreateRequest
{
    public static final String API = RequestApi.DOMAIN + Path.V2_CREATE_CONTAINER.NAME;

    private ContainerRequest data;

    public TripContainerCreateRequest(ContainerRequest createRequest)
    {
        this.data = createRequest;
    }

    public static class ContainerCreateResult extends PoiBankResult
    {
        private TripContainerRequest.TripContainer data;

        public TripContainerRequest.TripContainer data() { return data; }
    }

    public static class ContainerRequest
    {
        private String name;
        private String date_start;
        private String date_end;
        private Integer type;
        private List<Integer> user_cities;
        private Boolean confirm_day_change;

        // 確認天數變更
        public ContainerRequest(Boolean confirmDayChange)
        {
            // Sets only the day-change confirmation; dates, type, name and cities stay null.
            super();
            confirm_day_change = confirmDayChange;
        }
        // 開始日、結束日
        public ContainerRequest(String dateStart, String dateEnd)
        {
            // Leaves type null, unlike the int constructors, which each set one.
            super();
            date_end = dateEnd;
            date_start = dateStart;
        }
        // 類型、開始日、結束日、城市 ids
        public ContainerRequest(int type, String dateStart, String dateEnd, List<Integer> userCities)
        {
            // Runs the type-and-start-date constructor first, then adds the end date and the
            // cities.
            this(type, dateStart);
            date_end = dateEnd;
            user_cities = userCities;
        }

        // 類型、名稱、開始日、結束日、城市 ids
        public ContainerRequest(int type, String name, String dateStart, String dateEnd, List<Integer> userCities)
        {
            // Delegates down the chain from five to four to two arguments and sets the name last.
            this(type, dateStart, dateEnd, userCities);
            this.name = name;
        }

        // 類型、開始日
        public ContainerRequest(int type, String dateStart)
        {
            this.type = type;
            date_start = dateStart;
        }
    }
}
