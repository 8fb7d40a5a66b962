package com.telronor.app.litech365_b.service.gps;

import com.telronor.app.litech365_b.service.GPS_Update_Service;

/**
 * Reports the GPS state ("gpsOn" / "gpsOff") through the service's state log at once and then
 * every GPS_Listener_Interval, while both run flags hold; an interrupt ends it.
 */
public class GPS_Update_Thread extends Thread
{
    GPS_Update_Service m_service;

    public boolean is_gpsthread_run = true;

    public GPS_Update_Thread(GPS_Update_Service service)
    {
        m_service = service;
    }

    @Override
    public void run()
    {
        try {
            while (is_gpsthread_run && GPS_Update_Service.is_gpsthread_run) {
                m_service.send_gps_log(m_service.get_gps_is_gps_open() ? "gpsOn" : "gpsOff");
                Thread.sleep(GPS_Update_Service.GPS_Listener_Interval);
            }
        } catch (InterruptedException e) {
            // 서비스가 스레드를 멈춤
        }
    }
}
